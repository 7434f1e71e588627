package com.drabetro.cloud.entities;

/**
 * Answer of the personal (recommended) list request.
 */
public class PersonalEntity {
}
