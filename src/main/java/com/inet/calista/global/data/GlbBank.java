/*
 * Holds a bank account whose identity is its bank code plus its account number. equals and
 * hashCode compare only those two values, so accounts that differ only in bank name, branch or
 * holder name count as the same entry in sets and maps.
 */
package com.inet.calista.global.data;

import java.util.Objects;

import org.apache.shiro.util.StringUtils;

/**
 * A bank account of an organization; two accounts are the same when bank code and account number are
 */
public class GlbBank {
	private String bankCode;
	private String bankName;
	private String branch;
	private String accountNumber;
	private String accountName;

	public GlbBank() {
	}

	/**
	 * @return whether the account names its bank and its number
	 */
	public boolean verify() {
		// hasLength rejects null and empty strings but accepts blanks, so a code of " " passes.
		return StringUtils.hasLength(bankCode) && StringUtils.hasLength(accountNumber);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GlbBank)) {
			return false;
		}
		GlbBank other = (GlbBank) obj;
		// Objects.equals treats two nulls as equal, so two accounts with no code and no number are
		// equal.
		return Objects.equals(bankCode, other.bankCode) && Objects.equals(accountNumber, other.accountNumber);
	}

	@Override
	public int hashCode() {
		return Objects.hash(bankCode, accountNumber);
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBranch() {
		return branch;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
