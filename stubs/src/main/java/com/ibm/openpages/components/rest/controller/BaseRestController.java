// Stand-in for OpenPages, the host program, which can't be had here: the base class of the host's REST controllers.
package com.ibm.openpages.components.rest.controller;

public abstract class BaseRestController {
}
