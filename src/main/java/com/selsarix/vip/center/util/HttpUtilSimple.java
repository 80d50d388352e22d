package com.selsarix.vip.center.util;

/**
 * Plain HTTP for the business and pay servers: the same as the player's HttpUtilSimple (form-encoded
 * parameters; the body of a 200 reply, else null).
 */
public class HttpUtilSimple extends com.elraro.player.utils.HttpUtilSimple {
}
