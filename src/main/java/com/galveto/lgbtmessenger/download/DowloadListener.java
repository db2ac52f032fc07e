/*
 * Holds a message id with either current and total counts or a single progress value; the
 * constructor not used leaves the other fields at zero.
 */
package com.galveto.lgbtmessenger.download;

public class DowloadListener {

    public int current;
    public int total;
    public int progress;
    public String sid;

    public DowloadListener(int current,int total,String sid) {
        this.current=current;
        this.total=total;
        this.sid=sid;
    }

    public DowloadListener(int progress, String sid) {
        this.sid=sid;
        this.progress=progress;
    }


}
