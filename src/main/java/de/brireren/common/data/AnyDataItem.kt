package de.brireren.common.data

/**
 * Universal data model for an item
 *
 * @param id unique identifier of the item
 * @param type enumerated type of the item
 * @param item the actual item model object instance
 */
data class AnyDataItem(
    val id: String,
    val type: DataType,
    val item: Any,
) {

    /**
     * The integer values are what fromValue matches on. An unknown integer falls back to ITEM, so
     * any new type needs its own distinct value.
     */
    enum class DataType(val value: Int) {
        TITLE(value = 99),
        ITEM(value = 98),
        INFO(value = 97);

        companion object {
            /**
             * [AnyDataItem.DataType] companion to access enum values by integer value
             *
             * @param type The integer value as identifier for the type
             * @return The matching [AnyDataItem.DataType] or default as [AnyDataItem.DataType.ITEM]
             */
            fun fromValue(type: Int): DataType = values().find { it.value == type } ?: ITEM
        }
    }
}
