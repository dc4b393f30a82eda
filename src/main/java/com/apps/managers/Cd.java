/*
 * Holds one hour's raw values as text, exposed through getters only; nothing here converts them.
 */
package com.apps.managers;

/**
 * One hour's conditions, every value a string that the loader parses.
 */
public class Cd {
    /**
     * Each field is raw text and null when never filled, so code parsing one as a number must cope
     * with null and with non-numeric text.
     */
    private String cd;
    private String tp;
    private String hm;
    private String sp;
    private String dir;
    private String p;
    private String qpf;
    private String uv;
    private String hr;
    private String sm;

    public String getCd() {
        return cd;
    }

    public String getTp() {
        return tp;
    }

    public String getHm() {
        return hm;
    }

    public String getSp() {
        return sp;
    }

    public String getDir() {
        return dir;
    }

    public String getP() {
        return p;
    }

    public String getQpf() {
        return qpf;
    }

    public String getUv() {
        return uv;
    }

    public String getHr() {
        return hr;
    }

    public String getSm() {
        return sm;
    }
}
