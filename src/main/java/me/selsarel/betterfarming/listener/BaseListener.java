/*
 * Gives listeners shared access to the plugin's farm service and messages, both read at
 * construction, and calls the overridable init hook from the constructor.
 */
package me.selsarel.betterfarming.listener;

import me.selsarel.betterfarming.BetterFarming;
import me.selsarel.betterfarming.internal.messages.MessageTypes;
import me.selsarel.betterfarming.manager.FarmService;

public abstract class BaseListener {
    public final FarmService farmManager = BetterFarming.plugin.services.farmManager;
    public final MessageTypes messages = BetterFarming.plugin.messages;

    public BaseListener() {
        init();
    }

    public void init() {}
}
