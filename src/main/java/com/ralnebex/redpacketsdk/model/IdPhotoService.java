/*
 * Declares one call that takes a password and photo data as strings.
 */
package com.ralnebex.redpacketsdk.model;

public interface IdPhotoService {
    void checkPassword(String password, String photoData);
}
