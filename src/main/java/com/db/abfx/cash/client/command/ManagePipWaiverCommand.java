package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.PipWaiverTO;
import com.db.fxplus.coreserver.clientmanagement.EntityAction;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The stream holds only what writeExternal writes, in this order: action byte, waiver count, each
 * waiver, client id, node id, then the three doubles. readExternal must read the same types in the
 * same order, and a field added or moved on one side only corrupts every later value. Nothing from
 * AbstractServerCommand is written here. Deserialization creates the object through the implicit
 * public no-argument constructor before calling readExternal.
 */
public class ManagePipWaiverCommand extends AbstractServerCommand implements Externalizable {

    /**
     * The action to perform.
     */
    private EntityAction action;

    /**
     * The array pips waiver transfer object.
     */
    private PipWaiverTO[] pipWaivers = new PipWaiverTO[0];

    /**
     * The client primary key.
     */
    private ClientPK clientPk;

    /**
     * The base pip waiver.
     */
    private double basePipWaiver;

    /**
     * The base rate.
     */
    private double baseRate;

    /**
     * The base spot pip factor.
     */
    private double baseSpotPipFactor;

    /**
     * Gets action the action.
     *
     * @return action the action
     */
    public EntityAction getAction() {
        if (null == action) {
            throw new IllegalArgumentException("this.action should not be null");
        }
        return action;
    }

    /**
     * Sets action the action to set.
     * 
     * @param action the action to set
     * @throws IllegalArgumentException Thrown when the action is null
     */
    public void setAction(EntityAction action) {
        if (null == action) {
            throw new IllegalArgumentException("action should not be null");
        }
        this.action = action;
    }

    /**
     * Gets basePipWaiver the base pip waiver.
     * 
     * @return the basePipWaiver
     */
    public double getBasePipWaiver() {
        return basePipWaiver;
    }

    /**
     * Sets basePipWaiver the base pip waiver.
     * 
     * @param basePipWaiver the basePipWaiver to set
     */
    public void setBasePipWaiver(double basePipWaiver) {
        this.basePipWaiver = basePipWaiver;
    }

    /**
     * Gets baseRate the base rate.
     * 
     * @return the baseRate
     */
    public double getBaseRate() {
        return baseRate;
    }

    /**
     * Sets baseRate the base rate.
     * 
     * @param baseRate the baseRate to set
     */
    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    /**
     * Gets baseSpotPipFactor the base spot pip factor.
     * 
     * @return the baseSpotPipFactor
     */
    public double getBaseSpotPipFactor() {
        return baseSpotPipFactor;
    }

    /**
     * Sets baseSpotPipFactor the base spot pip factor.
     * 
     * @param baseSpotPipFactor the baseSpotPipFactor to set
     */
    public void setBaseSpotPipFactor(double baseSpotPipFactor) {
        this.baseSpotPipFactor = baseSpotPipFactor;
    }

    /**
     * Gets clientPk the client primary key.
     * 
     * @return the clientPk
     */
    public ClientPK getClientPk() {
        if (null == clientPk) {
            throw new IllegalArgumentException("this.clientPk should not be null");
        }
        return clientPk;
    }

    /**
     * Sets clientPk the client primary key.
     * 
     * @param clientPk the clientPk to set
     * @throws IllegalArgumentException Thrown when the clientPk is null
     */
    public void setClientPk(ClientPK clientPk) {
        if (null == clientPk) {
            throw new IllegalArgumentException("clientPk should not be null");
        }
        this.clientPk = clientPk;
    }

    /**
     * Gets pipWaivers the pips waiver.
     * 
     * @return the pipWaivers
     */
    public PipWaiverTO[] getPipWaivers() {
        if (null == pipWaivers) {
            throw new IllegalArgumentException("this.pipWaivers should not be null");
        }
        return pipWaivers;
    }

    /**
     * Sets pipWaivers the pips waiver.
     * 
     * @param pipWaivers the pipWaivers to set
     */
    public void setPipWaivers(PipWaiverTO[] pipWaivers) {
        if (null == pipWaivers) {
            throw new IllegalArgumentException("pipWaivers should not be null");
        }
        this.pipWaivers = pipWaivers;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // The action travels as a single byte holding its ordinal, so every ordinal must fit in a
        // byte.
        this.action = EntityAction.get(input.readByte());
        // The count comes from the stream; a negative value throws NegativeArraySizeException.
        this.pipWaivers = new PipWaiverTO[input.readInt()];
        for (int i = 0; i < this.pipWaivers.length; i++) {
            // Each element is created empty and then fills itself from the stream. PipWaiverTO
            // therefore needs a no-argument constructor, and its readExternal must match its
            // writeExternal.
            this.pipWaivers[i] = new PipWaiverTO();
            this.pipWaivers[i].readExternal(input);
        }
        // Two reads, client id then node id, match the two writeObject calls in writeExternal.
        // Java evaluates arguments left to right, so this order holds.
        this.clientPk = ClientPK.valueOf((String) input.readObject(), (String) input.readObject());
        this.basePipWaiver = input.readDouble();
        this.baseRate = input.readDouble();
        this.baseSpotPipFactor = input.readDouble();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // Requires action and clientPk to be set. A null in either throws NullPointerException
        // here, partway through writing.
        output.writeByte(this.action.getOrdinal());
        // The array starts empty and its setter rejects null, so a command with no waivers writes
        // a count of 0 and reads back an empty array.
        output.writeInt(this.pipWaivers.length);
        for (int i = 0; i < this.pipWaivers.length; i++) {
            this.pipWaivers[i].writeExternal(output);
        }
        output.writeObject(this.clientPk.getClientId());
        output.writeObject(this.clientPk.getNodeId());
        output.writeDouble(this.basePipWaiver);
        output.writeDouble(this.baseRate);
        output.writeDouble(this.baseSpotPipFactor);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.db.tradingplus.common.command.AbstractServerCommand#formatArguments()
     */
    @Override
    public String formatArguments() {
        final Stringifier s = new Stringifier(this);

        s.add("action", this.action);
        s.add("pipWaivers", this.pipWaivers);
        s.add("clientPk", this.clientPk);
        s.add("basePipWaiver", this.basePipWaiver);
        s.add("baseRate", this.baseRate);
        // baseSpotPipFactor appears under the label baseTickSize in this output.
        s.add("baseTickSize", this.baseSpotPipFactor);

        return s.toString();
    }

}
