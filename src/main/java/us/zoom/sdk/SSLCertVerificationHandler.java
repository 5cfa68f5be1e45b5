/*
 * Lets the user trust or cancel a certificate prompt, and exposes its fields.
 */
package us.zoom.sdk;

public interface SSLCertVerificationHandler {
    void trust();

    void cancel();

    String getCertIssuedTo();

    String getCertIssuedBy();

    String getCertFingerprint();

    String getCertSerialNum();
}
