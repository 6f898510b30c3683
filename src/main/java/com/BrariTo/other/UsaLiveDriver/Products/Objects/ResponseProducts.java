package com.BrariTo.other.UsaLiveDriver.Products.Objects;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;

/**
 * Gson model of the getProducts answer: the same {status, message} as ResponseLoginLogout.
 */
public class ResponseProducts extends ResponseLoginLogout {
}
