package unnamed;

/**
 * Contract for loaders that hold a code ID and load ads by it.
 */
public interface CodeIdLoader {

    String getCodeId();

    void setCodeId2(String codeId);

    /**
     * 加载广告
     *
     * @param codeId 代码ID
     */
    void loadAd(String codeId);
}
