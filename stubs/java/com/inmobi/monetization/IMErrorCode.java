// Stands in for InMobi's ad request error codes (com.inmobi.monetization.IMErrorCode).
package com.inmobi.monetization;

public enum IMErrorCode {
}
