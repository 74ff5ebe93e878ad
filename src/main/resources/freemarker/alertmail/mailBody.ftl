<html><body>
<p>${alertName!} (${profileName!}): ${total!} new message(s).</p>
</body></html>
