/*
 * Unchecked exception that carries the server's error code and message.
 */
package com.cytaria.professional.scan.api

class ApiExceptionScan constructor(var code: Int, override var message: String) : RuntimeException()
