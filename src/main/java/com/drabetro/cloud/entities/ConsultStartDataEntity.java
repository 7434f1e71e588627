package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Start data of the consult module, cached to a local file.
 */
public class ConsultStartDataEntity implements Serializable {
}
