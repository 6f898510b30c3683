package com.BrariTo.other.UsaLiveDriver;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;

/**
 * Gson model of the shuttle check-in answer (getLanzadera): the same {status, message} as
 * ResponseLoginLogout.
 */
public class Lanzadera extends ResponseLoginLogout {
}
