package com.db.fxplus.entity.manager;

/**
 * This interface allows access to the SpreadGroup entities stored in the reference data.
 */

public interface SpreadGroupRepository extends EntityManager {

}
