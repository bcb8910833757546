package biz.zalratro.services;

import java.util.Date;
import java.util.function.Supplier;

/**
 * Интерфейс для работы с отчетами.
 * <ul>
 *      <li>Используется при объявлении параметров поиска.</li>
 *      <li>Используется при инициализации изначальных параметров отчета</li>.
 *      <li>Может использоваться для динамического заполнения параметров </li>
 * </ul>
 * <p>
 */
public interface ReportDescription {

    /**
     * The constant names match java.lang.Integer, Boolean, String and java.util.Date, so refer to
     * them as ParamType.String. Inside this enum, a bare String in an expression resolves to the
     * constant. Renaming a constant changes its name() and valueOf() form. The type is optional;
     * without it, a parameter is a plain string. The paramInitValue overloads follow these types,
     * and DateRange takes a dateFrom and dateTo pair.
     */
    enum ParamType {
        /**
         * Целое число
         */
        Integer,
        /**
         * Логическое значение
         */
        Boolean,
        /**
         * Строка
         */
        String,
        /**
         * Дата
         */
        Date,
        /**
         * Дата в период
         */
        DateRange

    }

    /**
     * Select and Lookup parameters take their extra options through declareOptionsForParam.
     */
    enum ParamSubType {
        None, ///< без типа
        CapCode, ///< статья в виде целого числа
        Subject, ///< статья в виде текстового кода
        SGood, ///< номенклатура
        /**
         * Options come from either ReportManager.createOptionSelect overload: a template with
         * value and caption fields, or a fixed list of OptionForSelectParam.
         */
        Select, ///< выбор из списка
        /**
         * Options come from ReportManager.createOptionDataLookup, which takes a template path and
         * a caption field.
         */
        Lookup///< выбор из базы данных с фильтрацией
    }

    /**
     * Descriptions come from ReportManager.registerReport. Every declaring method returns void, so
     * declareOptionsForParam and paramInitValue can reach a parameter only through the paramName
     * string given to declareParam. paramOnGetDefaultValue does nothing unless an implementation
     * overrides it; otherwise the supplier passed to it is dropped.
     */
    String getCode();

    String getName();

    /**
     * Устанавливает для какой единицы данных предназначен отчет.
     *
     * @param unit название единицы данных.
     *             <pre>
     *                 /system
     *                 /documents
     *             </pre>
     */
    void forUnit(String unit);

    /**
     * Устанавливает для какой сущности предназначен отчет.
     *
     * @param entityName наименование сущности в единице данных:
     *                   <pre>balance, turnovers, cashbook</pre>
     */
    void forEntity(String entityName);

    /**
     * Декларирует новый параметр.
     *
     * @param paramName    наименование параметра.
     * @param caption      заголовок параметра.
     * @param paramType    тип параметра. Не обязательный параметр. Если тип
     *                     не указан,то параметр будет обыкновенной строкой. Если указан тип,
     *                     то:
     *                     <ul>
     *                     <li>переданный тип может управлять отображением и
     * поведением элемента ввода.</li>
     *                     <li>сервер убедится что тип параметра отчета соответствует
     * переданному типу.</li>
     *                     </ul>
     *                     <ul>
     *                     <li>{@link ParamType::Integer}</li>
     *                     <li>{@link ParamType::Boolean}</li>
     *                     <li>{@link ParamType::String}</li>
     *                     <li>{@link ParamType::Date}</li>
     *                     <li>{@link ParamType::DateRange}</li>
     *                     </ul>
     * @param paramSubType :
     *                     <ul>
     *                     <li>{@link ParamSubType::None} - без подтипа</li>
     *                     <li>{@link ParamSubType::CapCode} - Статья в в виде целого
     * числа</li>
     *                     <li>{@link ParamSubType::Subject} - Статья в виде текстового
     * кода</li>
     *                     <li>{@link ParamSubType::SGood} - Номенклатур</li>
     *                     <li>{@link ParamSubType::Select} - Выбор из списка</li>
     *                     <li>{@link ParamSubType::Lookup} - Выбор из базы данных с
     * фильтрацией</li>
     *                     </ul>
     */
    void declareParam(String paramName, String caption, ParamType paramType,
                      ParamSubType paramSubType);

    /**
     * Декларирует новый параметр.
     *
     * @param paramName наименование параметра.
     * @param caption   заголовок параметра.
     * @param paramType тип параметра. Не обязательный параметр. Если тип
     *                  не указан,то параметр будет обыкновенной строкой. Если указан тип,
     *                  то:
     *                  <ul>
     *                  <li>переданный тип может управлять отображением и
     * поведением элемента ввода.</li>
     *                  <li>сервер убедится что тип параметра отчета соответствует
     * переданному типу.</li>
     *                  </ul>
     *                  <ul>
     *                  <li>{@link ParamType::Integer}</li>
     *                  <li>{@link ParamType::Boolean}</li>
     *                  <li>{@link ParamType::String}</li>
     *                  <li>{@link ParamType::Date}</li>
     *                  <li>{@link ParamType::DateRange}</li>
     *                  </ul>
     */
    void declareParam(String paramName, String caption, ParamType paramType);

    /**
     * Устанавливает дополнительную информацию о параметре типа:
     * {@link ParamSubType}::Select или {@link ParamSubType::Lookup}.
     *
     * @param paramName Имя параметра
     * @param options   Опции связанные с параметром. Типы см. в
     *                  {@link ReportParamOptions}.
     */
    void declareOptionsForParam(String paramName, ReportParamOptions options);

    /**
     * Задает значение целочисленного по умолчанию для параметра.
     *
     * @param paramName Имя параметра
     * @param value     Значение_по_умолчанию.
     */
    void paramInitValue(String paramName, int value);

    /**
     * Задает значение целочисленного значения по умолчанию для параметра c
     * дополнительным полем.
     *
     * @param paramName   Имя параметра
     * @param capCode     Код значения_по_умолчанию.
     * @param capCodeName Текстовое представление значение_по_умолчанию
     */
    void paramInitValue(String paramName, int capCode, String capCodeName);

    /**
     * Задает значение логического по умолчанию для параметра.
     *
     * @param paramName Имя параметра
     * @param value     Значение_по_умолчанию.
     */
    void paramInitValue(String paramName, boolean value);

    /**
     * Задает значение строкового по умолчанию для параметра.
     *
     * @param paramName Имя параметра
     * @param value     Значение_по_умолчанию
     */
    void paramInitValue(String paramName, String value);

    /**
     * Задает значение даты по умолчанию для параметра.
     *
     * @param paramName Имя параметра
     * @param value     Значение_по_умолчанию
     */
    void paramInitValue(String paramName, Date value);

    /**
     * Задает значение периода по умолчанию для параметра.
     *
     * @param paramName Имя параметра
     * @param dateFrom  Начало периода.
     * @param dateTo    Конец периода
     */
    void paramInitValue(String paramName, Date dateFrom, Date dateTo);


    /**
     * Позволяет регистрировать функцию для динамического заполнения параметра.
     * По умолчанию ничего не делает.
     *
     * @param paramName Имя параметра.
     * @param supplier Функция получения значения параметра по умолчанию.
     */
    default void paramOnGetDefaultValue(String paramName, Supplier<Object> supplier) {

    }

}
