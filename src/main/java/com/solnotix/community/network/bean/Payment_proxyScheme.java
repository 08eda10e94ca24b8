/*
 * Holds a matchFlag, SPF and FSPF recommendation strings and a hasInstallCPBao flag, each with a
 * plain getter and setter. Unlike the other Payment_ classes here, it does not implement
 * Serializable, so it cannot go through Java object serialization.
 */
package com.solnotix.community.network.bean;

public class Payment_proxyScheme {
    
    protected String matchFlag;
    protected String spfRecommend;
    protected String fspfRecommend;
    /**
     * A string, not a boolean, so the accepted values of this flag are set by whoever writes it.
     */
    protected String hasInstallCPBao;
    
    public String getMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }

    public String getSpfRecommend() {
        return spfRecommend;
    }

    public void setSpfRecommend(String spfRecommend) {
        this.spfRecommend = spfRecommend;
    }

    public String getFspfRecommend() {
        return fspfRecommend;
    }

    public void setFspfRecommend(String fspfRecommend) {
        this.fspfRecommend = fspfRecommend;
    }

    public String getHasInstallCPBao() {
        return hasInstallCPBao;
    }

    public void setHasInstallCPBao(String hasInstallCPBao) {
        this.hasInstallCPBao = hasInstallCPBao;
    }
}
