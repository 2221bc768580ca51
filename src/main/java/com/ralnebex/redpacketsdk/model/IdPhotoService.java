/*
 * Declares one call that uploads the front and back photos of the ID card, given as file paths.
 */
package com.ralnebex.redpacketsdk.model;

public interface IdPhotoService {
    void uploadIdPhotos(String frontPhoto, String backPhoto);
}
