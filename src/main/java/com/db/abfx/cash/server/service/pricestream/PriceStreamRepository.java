package com.db.abfx.cash.server.service.pricestream;

import com.db.abfx.cash.server.domain.PriceStream;

/**
 * Storage for price stream entries. Deletion returns a count, so callers can tell whether any
 * entry matched.
 */
public interface PriceStreamRepository {

    /**
     * Write price stream to repository
     * @param priceStream entry to write
     *
     */
    void writePriceStream(PriceStream priceStream);

    /**
     * Delete price stream from repository
     * @param priceStream stream to delete
     * @return number of entries deleted
     *
     */
    int deletePriceStream(PriceStream priceStream);

    /**
     * Fetches all price stream relations in the repository
     * @return array of all price streams in the repository
     *
     */
    PriceStream[] findAllPriceStreams();


    /**
     * Fetches all price stream relations for a certain session
     * @return array of price streams for a certain session
     *
     */
    PriceStream[] findPriceStreamsBySessionId(long sessionId);

}
