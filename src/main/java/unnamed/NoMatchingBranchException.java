package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** A switch met a value that none of its branches takes. */
public class NoMatchingBranchException extends NoWhenBranchMatchedException {
}
