// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus): the marker interface of event classes.
package com.jeremyliao.liveeventbus.core

interface LiveEvent
