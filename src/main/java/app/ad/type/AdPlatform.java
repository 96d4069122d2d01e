/*
 * Supported ad platforms, each with a short code used in config and in platform~posId~style keys.
 * fromCode maps a code back to a constant, ignoring case. getLoaderClassName maps a constant to
 * the fully qualified name of its loader class, or to an empty string.
 */
package app.ad.type;

public enum AdPlatform {
    /**
     * Admob 管理平台ID缩写值
     */
    ADMOB("ADMOB"),

    FACEBOOK("FACEBOOK"),

    /**
     * OM 管理平台ID缩写值
     */
    OM("OM"),

    /**
     * 穿山甲 管理平台ID缩写值
     */
    CSJ("CSJ"),

    /**
     * 广点通 管理平台ID缩写值
     */
    GDT("GDT"),

    /**
     * OPPO 管理平台ID缩写值
     */
    OPPO("OPPO"),

    /**
     * VIVO 管理平台ID缩写值
     */
    VIVO("VIVO"),

    /**
     * HUAWEI 管理平台ID缩写值
     */
    HUAWEI("HUAWEI"),

    /**
     * 快手 管理平台ID缩写值
     */
    KUAI_SHOU("KS"),

    /**
     * 百度 管理平台ID缩写值
     */
    BAI_DU("BD"),

    /**
     * 穿山甲聚合SDK 管理平台ID缩写值
     */
    GROMORE("GROMORE"),

    /**
     * 4399 管理平台ID缩写值
     */
    AD_4399("4399"),

    /**
     * BJX 管理平台ID缩写值
     */
    BJX("BJX"),

    /**
     * IRON 管理平台ID缩写值
     */
    IRON("IRON"),

    /**
     * topon 管理平台ID缩写值
     */
    TOPON("TOPON"),

    /**
     * 茄子快传
     */
    SHAREIT("SHAREIT");

    /**
     * 平台代码
     */
    private final String code;

    /**
     * Each constant's code is fixed here, and fromCode compares input strings against it, so
     * changing a code changes which config strings parse.
     */
    AdPlatform(String code) {
        this.code = code;
    }

    /**
     * 根据平台获取广告加载实现类名，没有对应实现时返回空串
     */
    public static String getLoaderClassName(AdPlatform adPlatform) {
        // Starts empty, so a null platform, or one that no branch names, falls through and returns
        // the empty string.
        String loaderClz = "";
        if (adPlatform == ADMOB) {
            loaderClz = "com.norrovex.admob.AdMobLoaderImpl";
        } else if (adPlatform == FACEBOOK) {
            loaderClz = "com.norrovex.ad.facebook.FacebookLoaderImpl";
        } else if (adPlatform == OM) {
            loaderClz = "com.norrovex.starryadom.OMLoaderImpl";
        } else if (adPlatform == CSJ) {
            loaderClz = "com.norrovex.ad.csj.CSJLoaderImpl";
        } else if (adPlatform == GDT) {
            loaderClz = "com.norrovex.ad.gdt.GDTLoaderImpl";
        } else if (adPlatform == OPPO) {
            loaderClz = "com.norrovex.ad.oppo.OPPOLoaderImpl";
        } else if (adPlatform == VIVO) {
            loaderClz = "com.norrovex.ad.vivo.VIVOLoaderImpl";
        } else if (adPlatform == HUAWEI) {
            loaderClz = "com.norrovex.ad.huawei.HuaWeiLoaderImpl";
        } else if (adPlatform == KUAI_SHOU) {
            loaderClz = "com.norrovex.starryadks.KSLoaderImpl";
        } else if (adPlatform == BAI_DU) {
            loaderClz = "com.norrovex.starryadbd.BDLoaderImpl";
        } else if (adPlatform == GROMORE) {
            loaderClz = "com.norrovex.ad.gromore.GromoreLoaderImpl";
        } else if (adPlatform == AD_4399 || adPlatform == BJX || adPlatform == IRON) {
            loaderClz = "";
        }
        return loaderClz;
    }

    /**
     * Compares input against getCode() rather than the constant name, so where a code differs from
     * its name, such as a two-letter code, the name does not match. The input must be non-null
     * because it is dereferenced first, and the result is null when nothing matches.
     */
    public static AdPlatform fromCode(String code) {
        // Checks run in declaration order and stop at the first match; all codes are distinct even
        // ignoring case, so the order never changes the result.
        if (code.equalsIgnoreCase(ADMOB.getCode())) {
            return ADMOB;
        } else if (code.equalsIgnoreCase(FACEBOOK.getCode())) {
            return FACEBOOK;
        } else if (code.equalsIgnoreCase(OM.getCode())) {
            return OM;
        } else if (code.equalsIgnoreCase(CSJ.getCode())) {
            return CSJ;
        } else if (code.equalsIgnoreCase(GDT.getCode())) {
            return GDT;
        } else if (code.equalsIgnoreCase(OPPO.getCode())) {
            return OPPO;
        } else if (code.equalsIgnoreCase(VIVO.getCode())) {
            return VIVO;
        } else if (code.equalsIgnoreCase(HUAWEI.getCode())) {
            return HUAWEI;
        } else if (code.equalsIgnoreCase(KUAI_SHOU.getCode())) {
            return KUAI_SHOU;
        } else if (code.equalsIgnoreCase(BAI_DU.getCode())) {
            return BAI_DU;
        } else if (code.equalsIgnoreCase(GROMORE.getCode())) {
            return GROMORE;
        } else if (code.equalsIgnoreCase(AD_4399.getCode())) {
            return AD_4399;
        } else if (code.equalsIgnoreCase(BJX.getCode())) {
            return BJX;
        } else if (code.equalsIgnoreCase(IRON.getCode())) {
            return IRON;
        } else if (code.equalsIgnoreCase(TOPON.getCode())) {
            return TOPON;
        } else if (code.equalsIgnoreCase(SHAREIT.getCode())) {
            return SHAREIT;
        } else {
            return null;
        }
    }

    /**
     * Returns the code given in the constructor, which can differ from the constant name.
     */
    public String getCode() {
        return code;
    }
}
