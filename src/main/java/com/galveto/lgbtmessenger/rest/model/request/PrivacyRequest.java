/*
 * Body carrying one integer privacy value.
 */
package com.galveto.lgbtmessenger.rest.model.request;

public class PrivacyRequest {

    /**
     * Serialized under the field name "privacy" since no key is annotated.
     */
    public int privacy;

    public PrivacyRequest(int privacy) {
        this.privacy = privacy;
    }
}
