// Stand-in for com.couchbase.lite.listener.Credentials of couchbase-lite-java-listener 1.4 (not served).
package com.couchbase.lite.listener

/** The user name and password that a LiteListener asks of its clients (HTTP basic auth). */
data class Credentials(val login: String, val password: String) {

    fun empty(): Boolean = login.isEmpty() && password.isEmpty()
}
