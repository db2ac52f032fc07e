/*
 * Response envelope: subclasses pass themselves as M, so the payload under "data" parses into a
 * second instance of that subclass.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;

public class BaseModel<M extends BaseModel>{

    public class Error {
        @Expose
        public boolean status;
        @Expose
        public int code;
        @Expose
        public String description;
    }

    @Expose
    public M data;

    public Error error;
}
