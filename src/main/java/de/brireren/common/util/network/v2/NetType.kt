/*
 * Names a network connection kind: Wifi, Mobile or Unknown.
 */
package de.brireren.common.util.network.v2

enum class NetType {
    Wifi,
    Mobile,
    Unknown;

    /**
     * The empty companion lets extensions be declared on NetType.Companion.
     */
    companion object
}
