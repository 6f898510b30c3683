package com.BrariTo.other.UsaLiveDriver.Products.NoProducts;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;

/**
 * Gson model of the postNoPdtReport answer: the same {status, message} as ResponseLoginLogout.
 */
public class ResponseNoPdtsReport extends ResponseLoginLogout {
}
