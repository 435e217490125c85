package com.dramerio.model.impl;

/** Base of the app's models. */
public class BaseModel {
}
