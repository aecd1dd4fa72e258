// Stand-in for OpenPages, the host program, which can't be had here: the user's session, bound to the repository.
package com.openpages.sdk;

import com.openpages.aurora.service.security.AuroraAccessToken;
import com.openpages.sdk.common.OpenpagesContext;
import com.openpages.sdk.repository.RepositoryService;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class OpenpagesSession {

	private static final AtomicLong TOKEN_IDS = new AtomicLong();

	private final RepositoryService repositoryService;
	private final AuroraAccessToken token;
	private final long tokenId = TOKEN_IDS.incrementAndGet();

	public OpenpagesSession(RepositoryService repositoryService, String userName) {
		this.repositoryService = repositoryService;
		this.token = new AuroraAccessToken(userName);
	}

	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	/** Makes this session's user the current thread's context. */
	public void setContextParameters() {
		OpenpagesContext.setContext(new OpenpagesContext(token));
	}

	public long getTokenId() {
		return tokenId;
	}

	/** The stand-in has one locale, English. */
	public Locale getLocaleId() {
		return Locale.ENGLISH;
	}
}
