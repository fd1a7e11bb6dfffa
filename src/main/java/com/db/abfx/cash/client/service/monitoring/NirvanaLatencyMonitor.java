package com.db.abfx.cash.client.service.monitoring;

/**
 * This applicaton listens for spot rate messages from the nirvana and outputs trhee metrics:
 *	t1 - Latency between ReflexII and ABFX
 *	t2 - Latency inside ABFX server
 *	t3 - Latency between ABFX server and this applicaiton (includes Nirvana and network delays)
 *
 * Output format is:
 *
 * timestamp CcyPair t1 t2 t3 (e.g. 1194533070.093 GBPUSD 7 0 52)
 *
 */ 

public interface NirvanaLatencyMonitor {
}
