package biz.zalratro.services;

/**
 * Расширение для параметров - выпадающий список который wg может подхватить
 */
public interface OptionForSelectParam {
    /**
     * The value and display text form one entry of a select list.
     */
    Integer getValue();

    String getDisplayText();
}
