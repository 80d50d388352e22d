/*
 * Serializable base type that declares nothing but a fixed serial version id.
 */
package com.elraro.movieplatform.base;

import java.io.Serializable;

public class BaseData implements Serializable
{
    /**
     * Serial version id
     */
    private static final long serialVersionUID = 1L;
}
