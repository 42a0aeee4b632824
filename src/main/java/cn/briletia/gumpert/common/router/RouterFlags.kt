package cn.briletia.gumpert.common.router

enum class RouterFlags {
    /** A web page shown in the app's web screen. */
    FLAG_SHOW_IN_APP,

    /** A third-party page: the web screen keeps the original user agent. */
    FLAG_THIRD_PARTY_PAGE
}
