/*
 * Declares paired getter and setter accessors for six session fields: four strings for session,
 * user, nickname and profile image, and two boolean flags.
 */
package io.realm;

public interface SessionModelRealmProxyInterface {
    public String realmGet$sessionId();
    public void realmSet$sessionId(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);

    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);

    /**
     * These flags use primitive boolean, so unlike the string fields they cannot hold null.
     */
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    public boolean realmGet$isBlocked();
    public void realmSet$isBlocked(boolean value);
}
