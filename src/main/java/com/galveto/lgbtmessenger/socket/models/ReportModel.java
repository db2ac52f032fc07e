/*
 * Plain report payload holding two string fields named mid and st.
 */
package com.galveto.lgbtmessenger.socket.models;

public class ReportModel {
    public String mid;
    public String st;
}
