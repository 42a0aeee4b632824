// Stand-in for Umeng share (com.umeng.socialize): something that can be shared.
package com.umeng.socialize.media

interface UMediaObject
