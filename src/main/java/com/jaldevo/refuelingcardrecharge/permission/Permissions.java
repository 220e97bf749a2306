package com.jaldevo.refuelingcardrecharge.permission;

/**
 * Permission possible status
 *
 */
enum Permissions {
    GRANTED,        // user allowed the required permission
    DENIED,         // user denied the required permission
    NOT_FOUND       // unable to resolve requested permission
}
