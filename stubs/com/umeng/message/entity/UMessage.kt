// Stand-in for Umeng push (com.umeng.message): a push message; only its custom key/value pairs are read.
package com.umeng.message.entity

class UMessage {
    @JvmField
    var extra: Map<String, String> = emptyMap()
}
