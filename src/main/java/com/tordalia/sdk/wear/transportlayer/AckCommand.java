package com.tordalia.sdk.wear.transportlayer;

import com.tordalia.sdk.wear.applicationlayer.WearCommand;

/**
 * 一帧指令本身对应的回包。
 */
public class AckCommand extends WearCommand {
}
