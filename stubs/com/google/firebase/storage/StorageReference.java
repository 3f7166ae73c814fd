/* Stand-in for Cloud Storage for Firebase's StorageReference: type only (the app merely declares
 * unused fields of it); no storage service here (stubs/, not the real library). */
package com.google.firebase.storage;

public class StorageReference {

    private StorageReference() {
    }
}
