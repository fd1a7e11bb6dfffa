/*
 * Stand-in for the market-data system's client library: read access to the interest API
 * configuration in the RMS database.
 */
package com.db.reflex.database.interestapi;

import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;

public interface InterestAPIConfigRepository {

    /** @throws RuntimeException when the database cannot be read. */
    InterestCcyPairConfig[] getCcyPairConfigs();

    /** @throws RuntimeException when the database cannot be read. */
    InterestCcyLimitsConfig[] getCcyLimitsConfigs();

    /** Releases the repository's database connection. */
    void closeRepository();
}
