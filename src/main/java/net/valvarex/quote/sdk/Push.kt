package net.valvarex.quote.sdk

/**
 * A receiver of subscription pushes; QuotePush, TickPush and BrokerPush say which.
 */
interface Push

/**
 * A receiver of all three kinds of push.
 */
interface NewPush : QuotePush, TickPush, BrokerPush
