/*
 * Maps no fields, so Gson drops every field of the reply and only the call's success carries
 * information.
 */
package com.almerex.smartstove.data.network.response;

public class AddSharedWithUserResponse {
}
