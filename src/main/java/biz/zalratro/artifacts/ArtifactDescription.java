package biz.zalratro.artifacts;

/**
 * Instances come from ArtifactManager.registerArtifact. The caller then uses forUnit, forEntity
 * and declareProperty to fill in the description of the artifact it has just registered.
 */
public interface ArtifactDescription {
    String getCode();
    String getName();


    /**
     * Возвращает Artifact Kind.
     */
    int getKind();

    /**
     * Устанавливает для какой единицы данных предназначен артефакт.
     * @param unit название единицы данных.
     *             <pre>
     *                 /system
     *                 /documents
     *             </pre>
     */
    void forUnit(String unit);

    /**
     * Устанавливает для какой сущности предназначен артефакт.
     * @param entityName наименование сущности в единице данных:
     *                   <pre>balance, turnovers, cashbook</pre>
     */
    void forEntity(String entityName);


    /**
     * Устанавливает свойство декларированного артефакта.
     * @param propName      наименование свойства.
     * @param propValue     значение свойства.
     */
    void declareProperty(String propName, Object propValue);
}
