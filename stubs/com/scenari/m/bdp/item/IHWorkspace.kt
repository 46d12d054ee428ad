// Stand-in for the host's workspace: the mutators only hand it through.
package com.scenari.m.bdp.item

interface IHWorkspace
