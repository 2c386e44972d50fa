/*
 * Enum constants naming four outcomes; no fields or methods.
 */
package unnamed;

public enum DeliveryResult
{
    PROCESSED,
    REFUSED,
    DROPPED,
    MISCARRIED
}
