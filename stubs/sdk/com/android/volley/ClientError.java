package com.android.volley;

/**
 * Stand-in for Volley's ClientError (an HTTP 4xx answer), which the served Volley 1.0.19 lacks;
 * IxnotixFragment only tests for it with instanceof. Volley 1.0.19 reports 4xx answers as
 * ServerError, so this class is never thrown.
 */
@SuppressWarnings("serial")
public class ClientError extends ServerError {
}
