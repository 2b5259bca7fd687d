/*
 * Room entity for the "user" table that stores the signed-in user's profile. Its fields match
 * UserResponse one to one, plus a primary key that is not part of the network data. Because pk
 * starts as USER_PK, every bean built without calling setPk carries the same key.
 */
package com.almerex.smartstove.data.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user")
public class UserBean {

    // Only one user is kept, so every row gets the same key
    public static final String USER_PK = "user";

    @PrimaryKey
    @NonNull
    private String pk = USER_PK;
    private String id;
    private String firstName;
    private String lastName;
    /**
     * A long here and in UserResponse, while RegistrationRequest sends privacyAccepted as a
     * boolean.
     */
    private long privacyAccepted;
    private String email;
    private String username;
    private String status;
    private String appLanguage;

    @NonNull
    public String getPk() {
        return pk;
    }

    /**
     * Room calls this setter when it reads a row back. Any value other than USER_PK gives a row
     * with a different key.
     */
    public void setPk(@NonNull String pk) {
        this.pk = pk;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public long getPrivacyAccepted() {
        return privacyAccepted;
    }

    public void setPrivacyAccepted(long privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }
}
