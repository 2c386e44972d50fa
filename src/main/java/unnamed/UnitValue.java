package unnamed;

import kotlin.Unit;

/** What a suspending call that gives no value returns. */
public final class UnitValue {

    public static final Unit INSTANCE = Unit.INSTANCE;
}
