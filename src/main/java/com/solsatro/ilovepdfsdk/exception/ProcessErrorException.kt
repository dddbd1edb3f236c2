package com.solsatro.ilovepdfsdk.exception

/**
 * An Exception thrown when the process in the Server did not finished successfully
 *
 * @property trace The reason why the error was thrown
 */
class ProcessErrorException(val trace: String): Exception(trace)
