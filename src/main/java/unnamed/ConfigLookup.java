/*
 * Interface for looking up configured values by slot id and position.
 */
package unnamed;

/**
 * 配置值查询接口。
 */
public interface ConfigLookup {

    String lookupValue(String slotId, String position);

    String lookupValues(String slotId, String position, String[] keys);
}
