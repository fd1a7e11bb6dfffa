package com.db.fxplus.entity.manager;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.UserAnnotationTO;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.User;
import com.db.fxplus.transaction.Transaction;

/** 
 * This interface defines the entity manager for {@link User} objects. 
 * In particular it is used to locate and persist users.
 */
public interface UserEntityManager extends EntityManager {

    /** Returns the {@link User} object with user ID userId. */
    public User findUserById(String userId);

    /** 
     * Persist the {@link User} object <tt>user</tt>, add the password <tt>passwd</tt> to the security 
     * manager to allow the user access. The <tt>transaction</tt> must have 'admin' privileges.
     */
    public void create(User user, String passwd, Transaction transaction) throws EntityException;
    /** 
     * Persist the {@link User} object <tt>user</tt>, add the password <tt>passwd</tt> to the security 
     * manager to allow the user access.
     */
    public void create(User user, String passwd) throws EntityException;

    /** 
     * Delete the user with user ID <tt>userId</tt>, remove password from the security manager so the
     * user can no longer access the system. The <tt>transaction</tt> must have 'admin' privileges.
     * The <tt>loggedOnUserId</tt> is the ID of the user performing the operation.
     */
    public void delete(String userId, String loggedOnUserId, Transaction transaction) throws EntityException;
    /** 
     * Delete the user with user ID <tt>userId</tt>, remove password from the security manager so the
     * user can no longer access the system. The <tt>loggedOnUserId</tt> is the ID of the user performing 
     * the operation.
     */
    public void delete(String userId, String loggedOnUserId) throws EntityException;

    /** 
     * Save the user details <tt>user</tt>. The <tt>transaction</tt> must have 'admin' privileges. 
     * <tt>loggedOnUserId</tt> is the ID of the user performing the operation.
     */
    public void updateDetails(User user, String loggedOnUserId, Transaction transaction) throws EntityException;
    /** 
     * Save the user details <tt>user</tt>. <tt>loggedInUserId</tt> is the ID of the user requesting the operation.
     */
    public void updateDetails(User user, String loggedInUserId) throws EntityException;

    /** Return an array of all {@link User} objects. */
    public User[] getUsers() throws EntityException;  
    /** Returns an array of {@link UserAnnotationTO} objects with user annotations. */
    public UserAnnotationTO[] getUserAnnotationTOs() throws EntityException;
    /** Return an array of all {@link User} objects within the given transaction. */
    public User[] getUsers(Transaction transaction) throws EntityException;

    /** Returns an array of userIds from the current set of {@link User} objects in the system. */
    public String[] getUserIDs() throws EntityException;
    /** Returns an array of userIds from the current set of active {@link User} objects in the system. */
    public String[] getActiveUserIDs() throws EntityException;
    
}
